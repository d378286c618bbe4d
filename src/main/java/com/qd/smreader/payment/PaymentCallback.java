package com.qd.smreader.payment;

import com.qd.smreader.common.ResultMessage;

/**
 * 支付结果回调接口
 */
public interface PaymentCallback {

    /**
     * 支付结果回调方法
     * 
     * @param result {@link ResultMessage}
     */
    public void onResult(ResultMessage result);

    /**
     * 支付流程中涉及的步骤：比如下载
     * 
     * @param downloadUrl 内容地址
     * @param unzipDir 保存内容的目录名
     * @param payType 支付方式
     */
    public void onStep(String downloadUrl, String unzipDir, int payType);
}
