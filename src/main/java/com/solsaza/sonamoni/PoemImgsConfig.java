/*
 * Plain holder for one poem's animation settings; lstFrame stays null unless assigned.
 */
package com.solsaza.sonamoni;

import java.util.List;

public class PoemImgsConfig {

	public String version = "";
	public String name = "";
	public int klones = 0;
	public int fps = 0;
	public String bg1 = "";
	public String bg2 = "";
	public String bg3 = "";
    public String defbg = "";
	public String awspath = "";
	public List<AnimFrame> lstFrame;
}
