/*
 * Runnable with two constructors: kind 0 holds a String payload for ZendevikIME.runSelectTask, and
 * kind 1 holds a SuggestionEngine2 for runSuggestionSelectTask; run casts payload back by kind.
 */
package app.keyboard.view;

import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.ime.ZendevikIME;

public final class ImeSelectTask implements Runnable {
    public final int kind; public final ZendevikIME ime; public final String s; public final String extra;
    public final int n; public final Object payload;
    public ImeSelectTask(int n,ZendevikIME i,String s,String l,String p){kind=0;this.n=n;ime=i;this.s=s;extra=l;payload=p;}
    /**
     * Here the second argument l goes to s, and the last argument goes to extra.
     */
    public ImeSelectTask(SuggestionEngine2 o,String l,ZendevikIME i,int n,String e){kind=1;payload=o;s=l;ime=i;this.n=n;extra=e;}
    @Override public void run(){switch(kind){
        case 0:ZendevikIME.runSelectTask(n,ime,s,extra,(String)payload);return;
        default:ZendevikIME.runSuggestionSelectTask((SuggestionEngine2)payload,s,ime,n,extra);return;}
    }
}
