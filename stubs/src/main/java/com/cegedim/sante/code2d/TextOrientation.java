// Stand-in for the 2D-code library enum TextOrientation.
package com.cegedim.sante.code2d;

public enum TextOrientation { HORIZONTAL, VERTICAL }
