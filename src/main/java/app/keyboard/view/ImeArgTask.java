/*
 * Runnable whose constructor, chosen by argument order, fixes kind as 0, 1 or 2; run passes the
 * same ZendevikIME, text and extra to runArgTask, runArgTaskSecond or runArgTaskThird.
 */
package app.keyboard.view;

import com.zendevik.keyboard.ime.ZendevikIME;

public final class ImeArgTask implements Runnable {
    public final int kind; public final ZendevikIME ime; public final String text; public final String extra;
    public ImeArgTask(ZendevikIME i,String t,String e){kind=0;ime=i;text=t;extra=e;}
    public ImeArgTask(String t,ZendevikIME i,String e){kind=1;text=t;ime=i;extra=e;}
    public ImeArgTask(String t,String e,ZendevikIME i){kind=2;text=t;extra=e;ime=i;}
    @Override public void run(){switch(kind){
        case 0: ZendevikIME.runArgTask(ime,text,extra);return;
        case 1: ZendevikIME.runArgTaskSecond(ime,text,extra);return;
        default: ZendevikIME.runArgTaskThird(ime,text,extra);return;}
    }
}
