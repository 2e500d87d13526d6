/*
 * Runnable with two constructors told apart by argument types. Kind 0 stores a Learn payload for
 * ZendevikIME.runLearnTask, and kind 1 stores a SuggestionEngine2 for runSuggestionTask. payload is
 * kept as Object and cast back in run, which holds because kind is fixed by the constructor that
 * stored it.
 */
package app.keyboard.view;

import com.zendevik.keyboard.core.Learn;
import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.core.Target;
import com.zendevik.keyboard.ime.ZendevikIME;

public final class ImeDispatchTask implements Runnable {
    public final int kind; public final ZendevikIME ime; public final Object payload;
    public final boolean flag; public final Target target; public final String text;
    public ImeDispatchTask(ZendevikIME i,Learn d,boolean f,Target t,String s){kind=0;ime=i;payload=d;flag=f;target=t;text=s;}
    public ImeDispatchTask(SuggestionEngine2 o,Target t,String s,boolean f,ZendevikIME i){kind=1;payload=o;target=t;text=s;flag=f;ime=i;}
    @Override public void run(){switch(kind){
        case 0: ZendevikIME.runLearnTask(ime,(Learn)payload,flag,target,text);return;
        default: ZendevikIME.runSuggestionTask((SuggestionEngine2)payload,target,text,flag,ime);return;}
    }
}
