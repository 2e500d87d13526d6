/*
 * Callable that returns the result of ZendevikIME.callSuggestionTask for kind 0 and of
 * callSuggestionTaskSecond for any other kind, passing the engine and both strings unchanged.
 */
package app.keyboard.view;

import com.zendevik.keyboard.core.SuggestionEngine2;
import com.zendevik.keyboard.ime.ZendevikIME;

import java.util.concurrent.Callable;

public final class ImeCallTask implements Callable {
    public final int kind; public final SuggestionEngine2 theme; public final String t; public final String w;
    public ImeCallTask(SuggestionEngine2 e,String s,String k,int i){kind=i;theme=e;t=s;w=k;}
    @Override public Object call(){switch(kind){
        case 0: return ZendevikIME.callSuggestionTask(theme,t,w);
        default: return ZendevikIME.callSuggestionTaskSecond(theme,t,w);}
    }
}
