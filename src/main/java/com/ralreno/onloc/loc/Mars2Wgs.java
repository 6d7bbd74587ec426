package com.ralreno.onloc.loc;

/**
 * 将火星坐标系统（GCJ-02）转换回84坐标系统（WGS-84）: Wgs2Mars的逆运算, 以迭代求得
 */
public class Mars2Wgs {

	/** 火星02转84坐标系: the WGS-84 point that Wgs2Mars moves onto (marsX, marsY). */
	public static double[] convert(double marsX, double marsY) {
		double x = marsX, y = marsY;
		// Each pass moves the guess by how far its forward conversion misses the given point.
		for (int i = 0; i < 5; i++) {
			double[] m = Wgs2Mars.convert(x, y);
			x += marsX - m[0];
			y += marsY - m[1];
		}
		return new double[] {x, y};
	}

	/**
	 * 火星坐标系统转换为84坐标系统批量
	 *
	 * @param latlon02 以";"分隔的"经度,纬度"坐标串
	 * @return 同样分隔的84坐标, 保留五位小数; 空串原样返回
	 */
	public static String latlon02To84(String latlon02) {
		if (latlon02 == null || "".equals(latlon02.trim())) {
			return "";
		}
		StringBuilder latlon84 = new StringBuilder();
		for (String pair : latlon02.trim().split(";")) {
			if ("".equals(pair.trim()) || pair.indexOf(",") == -1) {
				continue;
			}
			double[] ll = convert(Double.parseDouble(pair.split(",")[0]), Double.parseDouble(pair.split(",")[1]));
			if (latlon84.length() > 0) {
				latlon84.append(";");
			}
			latlon84.append(Wgs2Mars.df.format(ll[0])).append(",").append(Wgs2Mars.df.format(ll[1]));
		}
		return latlon84.toString();
	}
}
