package unnamed;

import android.content.res.Resources;

import com.ralreno.oncon.application.MyApplication;

/**
 * 内置表情（kind "0"）按名称找对应的图片资源；没有时抛出 Resources.NotFoundException。
 */
public final class FaceResolver {
    private FaceResolver() {
    }

    public static int getResId(String name) {
        Resources resources = MyApplication.getInstance().getResources();
        int id = resources.getIdentifier(name, "drawable", MyApplication.getInstance().getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException("face " + name);
        }
        return id;
    }
}
