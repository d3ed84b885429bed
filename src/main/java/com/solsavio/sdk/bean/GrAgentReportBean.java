package com.solsavio.sdk.bean;

/**
 * 渠道上报参数
 */
public class GrAgentReportBean {
}
