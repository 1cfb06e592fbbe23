package com.fenvizo.ddpz.entity;

/**
 * 返回数据的head，code为1时成功，否则desc为错误说明
 */
public class EHead {
}
