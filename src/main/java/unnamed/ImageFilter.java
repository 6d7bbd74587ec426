package unnamed;

/**
 * 图像滤镜接口，提供通过该接口定义的滤镜实现相关效果
 * to apply a filter to a image
 */
public  interface ImageFilter{

	/**
	 * 应用滤镜，参数为BitmapPixels实例，获取到的为该实例上的那一份叠加了滤镜效果的图片
	 */
	public BitmapPixels apply(BitmapPixels in);

}
