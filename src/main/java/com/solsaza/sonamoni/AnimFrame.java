/*
 * Plain holder of string fields, each set to an empty string so that no unset field is null.
 */
package com.solsaza.sonamoni;

public class AnimFrame
{
    public String ol;
    public String d;

    public String x;
    public String y;
    public String w;

    public String fpsi_cfg;
    public String fpsi_x;
    public String fpsi_y;
    public String fpsi_w;
    public String fpsi_h;
    public String fpsi_kid;

    public AnimFrame() {
        ol = "";
        d = "";
        x = "";
        y = "";
        w = "";

        fpsi_cfg = "";
        fpsi_x = "";
        fpsi_y = "";
        fpsi_w = "";
        fpsi_h = "";
        fpsi_kid = "";
    }
};
