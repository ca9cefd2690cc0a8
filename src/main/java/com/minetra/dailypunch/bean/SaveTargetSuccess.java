package com.minetra.dailypunch.bean;

/**
 * 目标保存成功后通过 EventBus 发出的事件
 */
public class SaveTargetSuccess {
}
