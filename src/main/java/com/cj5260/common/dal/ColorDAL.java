/*
 * Converts between packed RGB colour ints and hue/lightness/saturation triples with components in
 * 0..1, and computes an integer grey level. getHLS(int, ...) breaks a colour apart. getRGBFromHLS
 * rebuilds a colour: it computes two bounds, samples the private hue-ramp helper once per channel,
 * and passes the results to getRGB, which scales them and clamps them with getColor. Every method
 * is static, and no state is shared.
 */
package com.cj5260.common.dal;

import android.graphics.Color;

public class ColorDAL {

	/**
	 * Clamps to the byte range 0..255; for example, 300 becomes 255 and -4 becomes 0.
	 */
	public static int getColor(int n_color) throws Exception {
		if (n_color < 0) {
			n_color = 0;
		} else if (n_color > 255) {
			n_color = 255;
		}
		return n_color;
	}

	/**
	 * Scales each 0..1 component to 0..255 by truncation, so 0.5 gives 127, and clamps anything
	 * outside that range before packing.
	 */
	static int getRGB(double dbR, double dbG, double dbB) throws Exception {
		try {
			int n_r = getColor((int)(dbR * 255.0));
			int n_g = getColor((int)(dbG * 255.0));
			int n_b = getColor((int)(dbB * 255.0));
			return Color.rgb(n_r, n_g, n_b);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Wraps the hue once into roughly 0..6 sixths. The result rises from n1 to n2 over 0..1, holds
	 * at n2 until 3, falls back to n1 by 4, and then stays at n1.
	 */
	static double getHLS(double n1, double n2, double hue) throws Exception {
		double dbTMP = 0;
		if (hue > 6) {
			dbTMP = hue - 6.0;
		} else if (hue < 0) {
			dbTMP = hue + 6.0;
		} else {
			dbTMP = hue;
		}
		if (dbTMP < 1) {
			return (n1 + (n2 - n1) * dbTMP);
		} else if (dbTMP < 3) {
			return n2;
		} else if (dbTMP < 4) {
			return (n1 + (n2 - n1) * (4.0 - dbTMP));
		}
		return n1;
	}

	public static double[] getHLS(int color, double dbH, double dbL, double dbS)
			throws Exception {
		double dbHLS[] = null;
		try {
			int n_r = (color & 0x00FF0000) >> 16;
			int n_g = (color & 0x0000FF00) >> 8;
			int n_b = (color & 0x000000FF) >> 0;
			int n_cmax = Math.max(n_r, Math.max(n_g, n_b));
			int n_cmin = Math.min(n_r, Math.min(n_g, n_b));
			// Only the low 24 bits are read, so alpha is ignored. Pure red gives L 0.5, S
			// 1/(2-1-0)=1 and H 0, so the result is {0, 0.5, 1}. The results come back only in the
			// returned array.
			dbL = (n_cmax + n_cmin) / 2.0 / 255;
			if (n_cmax == n_cmin) {
				// case 1: 无彩色
				dbHLS = new double[] { 0, dbL, 0 };
			} else {
				// case 2: 除情况1外的其它情况
				double dbR = n_r / 255.0;
				double dbG = n_g / 255.0;
				double dbB = n_b / 255.0;
				double dbMAX = (n_cmax / 255.0);
				double dbMIN = (n_cmin / 255.0);
				double dbCMAX = dbMAX - dbMIN;
				if (dbL < 0.5) {
					dbS = dbCMAX / (dbMAX + dbMIN);
				} else {
					dbS = dbCMAX / (2.0 - dbMAX - dbMIN);
				}
				if (n_r == n_cmax) {
					dbH = (dbG - dbB) / dbCMAX;
				} else if (n_g == n_cmax) {
					dbH = 2.0 + (dbB - dbR) / dbCMAX;
				} else {
					dbH = 4.0 + (dbR - dbG) / dbCMAX;
				}
				dbH = dbH / 6.0;
				// A red-dominant colour with more blue than green gives a negative hue, for
				// example -0.084, which becomes 0.916.
				if (dbH < 0) {
					dbH += 1.0;
				}
				dbHLS = new double[] { dbH, dbL, dbS };
			}
			return dbHLS;
		} catch (Exception e) {
			throw e;
		}
	}

	public static int getRGBFromHLS(double dbH, double dbL, double dbS)
			throws Exception {
		double dbR = 0;
		double dbG = 0;
		double dbB = 0;

		try {
			if ((dbS > 0) || (dbS < 0)) {
				// 有彩色
				double dbM1 = 0;
				double dbM2 = 0;
				if (dbL > 0.5) {
					dbM2 = dbL + dbS - dbL * dbS;
				} else {
					dbM2 = dbL * (1.0 + dbS);
				}
				dbM1 = 2.0 * dbL - dbM2;
				// The channels are sampled at hue offsets of +2, 0 and -2 sixths. For H 0, L 0.5,
				// S 1: M2=1 and M1=0, so R samples 2 (giving 1), G samples 0 (giving 0), and B
				// samples -2, which wraps to 4 (giving 0). The result is pure red.
				dbR = getHLS(dbM1, dbM2, 6.0 * dbH + 2.0);
				dbG = getHLS(dbM1, dbM2, 6.0 * dbH);
				dbB = getHLS(dbM1, dbM2, 6.0 * dbH - 2.0);
				return getRGB(dbR, dbG, dbB);
			} else {
				// 无彩色
				return getRGB(dbL, dbL, dbL);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public static int getGray(int n_r, int n_g, int n_b) throws Exception {
		try {
			// Weighted sum with integer division; for example, (100,0,0) gives 30 and white gives
			// 255.
			return (n_r * 30 + n_g * 59 + n_b * 11) / 100;
		} catch (Exception e) {
			throw e;
		}
	}
}
