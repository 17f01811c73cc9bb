package unnamed;

import com.bumptech.glide.request.target.ImageViewTargetFactory;

public class TargetFactory extends ImageViewTargetFactory {
}
