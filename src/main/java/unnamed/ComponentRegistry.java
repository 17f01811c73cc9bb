package unnamed;

import com.bumptech.glide.Registry;

public class ComponentRegistry extends Registry {
}
