/*
 * Runnable that captures eleven arguments at construction and passes them, unchanged and in the
 * same order, to ZendevikIME.runLayoutTask when run. The map, lists and objects are held by
 * reference, so any change made to them before the task runs is seen by runLayoutTask.
 */
package app.keyboard.view;

import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.ime.ZendevikIME;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImeLayoutTask implements Runnable {
    public final Map map; public final float scale; public final List list;
    public final SuggestionEngine2 theme; public final int count;
    public final List items; public final ZendevikIME ime;
    public final String title; public final boolean flag;
    public final KeyboardView layout; public final int limit;
    public ImeLayoutTask(LinkedHashMap m,float s,List r,SuggestionEngine2 e,int c,List i,ZendevikIME k,
        String w,boolean f,KeyboardView b,int n){map=m;scale=s;list=r;theme=e;count=c;items=i;ime=k;
        title=w;flag=f;layout=b;limit=n;}
    @Override public void run(){ ZendevikIME.runLayoutTask(map,scale,list,theme,count,items,ime,
        title,flag,layout,limit); }
}
