package unnamed;

import com.bumptech.glide.Glide;

public interface LoaderRegistry extends Glide.RequestOptionsFactory {
}
