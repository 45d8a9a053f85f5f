/*
 * Stand-in for the scan core's camera interface: the core drives the exposure through it.
 */
package com.torroren.core;

public interface ICamera {

    void setExposure(double exposure);
}
