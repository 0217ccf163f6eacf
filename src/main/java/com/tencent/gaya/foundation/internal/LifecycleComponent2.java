/*
 * Base for components that follow a full lifecycle. An owner calls the perform methods of the
 * inner observer, which keeps a numeric state and forwards each step to the overridable onStart,
 * onResume, onPause, onStop and onDestroy hooks only when the state allows it. Repeated or
 * out-of-order calls are dropped. Destroying the component removes its observer from the self
 * lifecycle owner.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.framework.BizContext;
import com.tencent.gaya.framework.LifecycleOwner;

public abstract class LifecycleComponent2 extends BaseLifecycleComponent {

    public final CompLifecycleObserver mCompLifecycle = new CompLifecycleObserver();

    @Override
    public final LifecycleOwner.LifecycleObserver getLifecycleObserver() {
        return mCompLifecycle;
    }

    public void onStart() {
        //NO OP
    }

    public void onResume() {
        //NO OP
    }

    public void onPause() {
        //NO OP
    }

    public void onStop() {
        //NO OP
    }

    public void onDestroy() {
        //NO OP
    }

    public class CompLifecycleObserver implements LifecycleOwner.LifecycleObserver {

        public static final int STATE_CREATED = 0X01;
        public static final int STATE_STARTED = 0X02;
        public static final int STATE_RESUMED = 0X03;
        public static final int STATE_PAUSED = 0X04;
        public static final int STATE_STOPPED = 0X05;
        public static final int STATE_DESTROYED = 0X06;

        /**
         * Starts at 0, below every state, so the first performCreate always runs.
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
        public void performStart(LifecycleOwner owner) {
            // A stopped component (state 5) may start again, so a stop followed by a start reruns
            // onStart. A second start on a component that is already started or resumed is
            // ignored.
            if (state >= STATE_STARTED && state != STATE_STOPPED) {
                return;
            }
            state = STATE_STARTED;
            onStart();
        }

        @Override
        public void performResume(LifecycleOwner owner) {
            // Likewise only a paused component (state 4) resumes again; a resume after a stop
            // (state 5) is dropped.
            if (state >= STATE_RESUMED && state != STATE_PAUSED) {
                return;
            }
            state = STATE_RESUMED;
            onResume();
        }

        @Override
        public void performPause(LifecycleOwner owner) {
            // A pause after a stop is ignored because 5 is not below 4.
            if (state >= STATE_PAUSED) {
                return;
            }
            state = STATE_PAUSED;
            onPause();
        }

        @Override
        public void performStop(LifecycleOwner owner) {
            if (state >= STATE_STOPPED) {
                return;
            }
            state = STATE_STOPPED;
            onStop();
        }

        @Override
        public void performDestroy(LifecycleOwner owner) {
            if (state >= STATE_DESTROYED) {
                return;
            }
            state = STATE_DESTROYED;
            onDestroy();
            // Unregistering here means the owner stops dispatching later events to this component.
            SelfLifecycleOwner selfLifecycleOwner = mSelfLifecycleOwner;
            if (null != selfLifecycleOwner) {
                selfLifecycleOwner.unregisterObserver(mCompLifecycle);
            }
        }

        @Override
        public void performAttached(LifecycleOwner owner) {
            // Not guarded by state, so every call runs onAttached.
            onAttached();
        }

    }
}
