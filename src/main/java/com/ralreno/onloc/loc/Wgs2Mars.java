/*
 * Shifts WGS-84 longitude/latitude pairs into the offset "Mars" (GCJ-02) system. convert measures
 * the point from (105, 35) and builds longitude and latitude offsets from polynomial and sine
 * terms. It turns them into degrees at the point's latitude and adds them to the input.
 * latlon84To02 applies this to a ';'-separated list. Its own sin keeps results independent of
 * Math.sin.
 */
package com.ralreno.onloc.loc;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 将84坐标系统（WGS-84地理坐标系统）转换为火星坐标系统
 * 
 */
public class Wgs2Mars {
	/**
	 * The US locale keeps '.' as the decimal separator whatever the device locale; output has five
	 * decimals.
	 */
	public static DecimalFormat df = new DecimalFormat("0.00000", new DecimalFormatSymbols(Locale.US));
	public static double PI = 3.141592653589793;

	/**
	 * 84转火星02坐标系
	 */
	public static double[] convert(double WGSx, double WGSy) {
		double tempX = WGSx - 105.0;
		double tempY = WGSy - 35.0;
		double lonc = transformLon(tempX, tempY);
		double latc = transformLat(tempX, tempY);
		return new double[] {WGSx + lonOffsetToDegrees(WGSy, lonc),
						WGSy + latOffsetToDegrees(WGSy, latc) };
	}
	
	/**
	 * 先将角度归约到[0, PI]，再按泰勒级数求正弦：<br>
	 * sin(x) = x - x^3/3! + x^5/5! - x^7/7! + x^9/9! -x^11/11! ...<br>
	 */
	private static double sin(double number) {  
	    boolean flag = false;  
	    if(number < 0) {  
	        flag = true;  
	        number = number * (-1);  
	    }  
	    // Removes whole turns, so x is in [0, 2π). Above π, sin(x−π) = −sin(x) moves it into [0,
	    // π] and flips the sign.
	    double x = number - (long) (number / (PI * 2.0)) * (PI * 2.0);
	    if (x > PI) {
	    	x -= PI;
	    	flag = !flag;
	    }
	    double x2 = x * x;
	    double x3 = x * x2;
	    double x5 = x3 * x2;
	    double x7 = x5 * x2;
	    double x9 = x7 * x2;
	    // Taylor series through the x^11 term.
	    double sin = x - 0.166666666666667 * x3 + 0.00833333333333333 * x5 - 0.000198412698412698 * x7
	    		+ 2.75573192239859e-06 * x9 - x2 * x9 * 2.50521083854417e-08;
	    if(flag)                   
	    	sin *= -1;  	            	            
	    return sin;	              
	}
	private static double transformLon(double tempX, double tempY) {
		// Math.sqrt(Math.sqrt(t*t)) equals sqrt(|t|).
		return 300.0 + 1.0 * tempX + 2.0 * tempY + 0.1 * tempX * tempX
				+ 0.1 * tempX * tempY + 0.1 * Math.sqrt(Math.sqrt(tempX * tempX))
				+ (20.0 * sin(18.84955592153876 * tempX) + 20.0 * sin(2.0 * PI * tempX)) * 0.6667
				+ (20.0 * sin(PI * tempX) + 40.0 * sin(PI * tempX / 3.0)) * 0.6667
				+ (150.0 * sin(PI * tempX / 12.0) + 300.0 * sin(PI * tempX / 30.0)) * 0.6667;
	}

	private static double transformLat(double tempX, double tempY) {
		return -100.0 + 2.0 * tempX + 3.0 * tempY + 0.2 * tempY * tempY
				+ 0.1 * tempX * tempY + 0.2 * Math.sqrt(Math.sqrt(tempX * tempX))
				+ (20.0 * sin(18.84955592153876 * tempX) + 20.0 * sin(2.0 * PI * tempX)) * 0.6667
				+ (20.0 * sin(PI * tempY) + 40.0 * sin(PI * tempY / 3.0)) * 0.6667
				+ (160.0 * sin(PI * tempY / 12.0) + 320.0 * sin(PI * tempY / 30.0)) * 0.6667;
	}

	private static double lonOffsetToDegrees(double y, double x) {
		double ee = 0.00669342;
		double a = 6378245.0;
		double a2 = sin(PI * y / 180.0);
		double magic_Sqrt = Math.sqrt(1.0 - a2 * (ee * a2));
		// Divides the offset by the length of one degree of longitude at latitude y, using the
		// ellipsoid radius of curvature times cos(latitude).
		return x * 180.0 / (a / magic_Sqrt * Math.cos(PI * y / 180.0) * PI);
	}

	private static double latOffsetToDegrees(double y, double x) {
		double ee = 0.00669342;
		double a2 = sin(PI * y / 180.0);
		double magic = 1.0 - a2 * (ee * a2);
		// 6335552.7273521 = 6378245.0 * (1 - ee)
		return x * 180.0 / (6335552.7273521 / (magic * Math.sqrt(magic)) * PI);
	}

	/**
	 * 84坐标系统（WGS-84地理坐标系统）转换为火星坐标系统批量
	 * 
	 * @param latlon84 以";"分隔的"经度,纬度"坐标串
	 * 
	 */
	public static String latlon84To02(String latlon84) {
		String latlon02 = "";
		if (latlon84 == null || "".equals(latlon84.trim())) {
			return latlon02;
		}

		latlon84 = latlon84.trim();
		// Only one trailing ';' is stripped, and split drops any further trailing empty entries.
		// For example "108.1,30.2;;" gives one converted "lon,lat;".
		if (latlon84.endsWith(";")) {
			latlon84 = latlon84.substring(0, latlon84.length() - 1);
		}
		String[] ll84 = latlon84.split(";");
		for (int i = 0; i < ll84.length; i++) {
			// Blank entries and entries without a comma are copied unchanged and without a ';'. A
			// non-numeric value throws NumberFormatException.
			if ("".equals(ll84[i].trim()) || ll84[i].indexOf(",") == -1) {
				latlon02 += ll84[i];
				continue;
			}
			double[] ll = convert(Double.parseDouble(ll84[i].split(",")[0]),
					Double.parseDouble(ll84[i].split(",")[1]));
			latlon02 += df.format(ll[0]) + "," + df.format(ll[1]) + ";";
		}
		return latlon02;
	}

	public static void main(String[] args) {
		// Prints the conversion of one sample point to standard output.
		System.out.println(latlon84To02("108.36428333333333333333333333333,30.852633333333333333333333333333"));
	}

}
