/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.renlabex.cms.net.model.uc;

public class WaveEntity {
}
