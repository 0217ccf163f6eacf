/*
 * Receives the outcome of a parallel request and records only the first one in the loader's shared
 * parallelState; later calls are logged and dropped. Each accepted outcome cancels the parallel
 * timeout, marks the state done with its success flag, and tells parallelFilter that a result is
 * ready.
 */
package cn.zalretro.adsuyi.loader;

import cn.zalretro.adsuyi.parallel.interf.ADSuyiParallelCallback;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

/**
 * 并发请求的状态回调，只接受第一次返回的结果，之后的结果会被抛弃
 */
class ParallelCallback implements ADSuyiParallelCallback {
    final AdCallbacks adLoader;

    ParallelCallback(AdCallbacks adLoader) {
        this.adLoader = adLoader;
    }

    @Override
    public void onFailed(String id,String msg) {
        // A null parallelState means the state was already released. The result is then discarded
        // without touching the timeout.
        if(null != adLoader.parallelState){
            // The timeout is cancelled before the duplicate check, so this also happens when the
            // state is already done.
            adLoader.removeParallelTimeout();
            if(!adLoader.parallelState.isDone()){
                ADSuyiLogUtil.ti("ADSSPParallel","ADSSPParallelCallback onFailed - 0 " + msg);
                adLoader.parallelState.setDone(true);
                // The success flag is set before notifyResult, so the filter reads the final
                // outcome.
                adLoader.parallelState.setSuccess(false);//标记回调结果
                adLoader.parallelFilter.notifyResult();
            }else{
                ADSuyiLogUtil.ti("ADSSPParallel","ADSSPParallelCallback onFailed 状态已经赋值 ，抛弃本次结果- 2");
            }
        }else{
            ADSuyiLogUtil.ti("ADSSPParallel","ADSSPParallelCallback onFailed 状态已被释放 抛弃本次结果- 1");
        }
    }

    @Override
    public void onSuccess() {
        if(null != adLoader.parallelState){
            adLoader.removeParallelTimeout();
            if(!adLoader.parallelState.isDone()){
                ADSuyiLogUtil.ti("ADSSPParallel","ADSSPParallelCallback onSuccess - 0");
                adLoader.parallelState.setDone(true);
                adLoader.parallelState.setSuccess(true);
                adLoader.parallelFilter.notifyResult();
            }else{
                ADSuyiLogUtil.ti("ADSSPParallel","ADSSPParallelCallback onSuccess 状态已经赋值 ，抛弃本次结果 - 2");
            }
        }else{
            ADSuyiLogUtil.ti("ADSSPParallel","ADSSPParallelCallback onSuccess 状态已被释放 抛弃本次结果- 1");
        }
    }
}
