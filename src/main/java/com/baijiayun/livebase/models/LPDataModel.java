package com.baijiayun.livebase.models;

import java.io.Serializable;

/**
 * Base of the live-class data models; they travel between screens as extras.
 */
public class LPDataModel implements Serializable {
}
