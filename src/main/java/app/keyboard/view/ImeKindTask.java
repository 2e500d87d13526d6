/*
 * Runnable whose kind picks the action. Kinds 0 to 2 hand value and the ZendevikIME target to the
 * matching static callback. Any other kind treats target as a LanguageModel and value as a
 * load generation, closing and clearing the model held by AiModelLoader.
 */
package app.keyboard.view;

import app.settings.AiModelLoader;

import com.zendevik.keyboard.core.LanguageModel;
import com.zendevik.keyboard.ime.ZendevikIME;

public final class ImeKindTask implements Runnable {
    public final int kind; public final int value; public final Object target;
    public ImeKindTask(int v, ZendevikIME k, int i){kind=i;value=v;target=k;}
    /**
     * Used with a model and a generation; kind must then be something other than 0, 1 or 2, so run
     * casts target to LanguageModel.
     */
    public ImeKindTask(Object model,int gen,int i){kind=i;target=model;value=gen;}
    @Override public void run(){switch(kind){
        case 0: ZendevikIME.runValueTask(value,(ZendevikIME)target);return;
        case 1: ZendevikIME.runValueTaskSecond(value,(ZendevikIME)target);return;
        case 2: ZendevikIME.runValueTaskThird(value,(ZendevikIME)target);return;
        default: {
            LanguageModel expectedModel=(LanguageModel)target;
            int expectedGeneration=value;
            // Unload only if the model and its load generation are still current.
            if(AiModelLoader.model==expectedModel&&
                AiModelLoader.loadGeneration==expectedGeneration){
                // Bumping the generation first means any other queued unload that carries the old
                // generation no longer matches and does nothing.
                AiModelLoader.loadGeneration++;
                boolean hadWarmState=AiModelLoader.model!=null;
                LanguageModel closing=AiModelLoader.model;
                if(closing!=null){
                    // Close failures are swallowed so the fields below are still reset.
                    try{closing.close();}catch(Throwable ignored){}
                }
                AiModelLoader.model=null;
                AiModelLoader.modelMode=0;
                AiModelLoader.modelKey="";
                // Collect only when a loaded model was actually released.
                if(hadWarmState){
                    System.currentTimeMillis();
                    try{System.gc();}catch(Throwable ignored){}
                }
            }
            return;}}
    }
}
