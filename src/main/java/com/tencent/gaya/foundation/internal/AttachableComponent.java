/*
 * Base for components that only need creation and attachment. Its observer runs onCreate once, on
 * the first performCreate, and onAttached on every performAttached. It ignores start, resume,
 * pause, stop and destroy.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.BizContext;
import com.tencent.gaya.framework.LifecycleOwner;

public abstract class AttachableComponent extends BaseLifecycleComponent {

    public final AttachObserver mCompLifecycle = new AttachObserver();

    @Override
    public final LifecycleOwner.LifecycleObserver getLifecycleObserver() {
        return mCompLifecycle;
    }

    public class AttachObserver implements LifecycleOwner.LifecycleObserver {

        public static final int STATE_CREATED = 0X01;
        public static final int STATE_ATTACHED = 0X02;

        /**
         * Begins at 0, so only the first performCreate calls onCreate; later calls return early.
         */
        public int state;

        @Override
        public void performCreate(LifecycleOwner owner, BizContext ctx) {
            if (state >= STATE_CREATED) {
                return;
            }
            state = STATE_CREATED;
            onCreate(ctx);
        }

        @Override
        public void performDestroy(LifecycleOwner owner) {
            //NO OP
        }

        @Override
        public void performStart(LifecycleOwner owner) {
            //NO OP
        }

        @Override
        public void performStop(LifecycleOwner owner) {
            //NO OP
        }

        @Override
        public void performResume(LifecycleOwner owner) {
            //NO OP
        }

        @Override
        public void performPause(LifecycleOwner owner) {
            //NO OP
        }

        @Override
        public void performAttached(LifecycleOwner owner) {
            // There is no state check, so repeated attach dispatches each run onAttached, such as
            // the one SelfLifecycleOwner sends on every resume.
            AttachableComponent.this.onAttached();
        }

    }
}
