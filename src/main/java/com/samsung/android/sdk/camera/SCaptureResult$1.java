package com.samsung.android.sdk.camera;

/**
 * Has no fields, constructors or methods, so it holds no state.
 */
class SCaptureResult$1 {}
