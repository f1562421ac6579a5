package com.qq.e.base;

/**
 * Stand-in for the Tencent ad SDK's marker type (that SDK is not served): the app tags its game screen with it.
 */
public interface IBase {
}
