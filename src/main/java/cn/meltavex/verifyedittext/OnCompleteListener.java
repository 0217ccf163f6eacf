package cn.meltavex.verifyedittext;

public interface OnCompleteListener {
    /**
     * 完成事件
     * @param code 验证码
     */
    void onComplete(String code);
}
