/*
 * Classifies a file as an image by the extension of the given name.
 */
package unnamed;

import java.io.File;

//图片文件过虑器
public final class ImageFileFilter {
	
	

	
	
	public static boolean isImageFile(File file,String fName){
		// Matching ignores case, so "A.JPG" passes; a directory never passes, whatever its name.
		fName = fName.toLowerCase();
		if(!file.isDirectory()&&
				(fName.endsWith(".png")||
						fName.endsWith(".jpg")||
						fName.endsWith(".jpeg")||
						fName.endsWith(".gif")))
		{
			return true;
		}else{
			return false;
		}
	}

}
