package unnamed;

/** The two banners the screens show. */
public enum BannerType {
  /**
   * Its width follows the container, or the screen before layout.
   */
  ADAPTIVE,
  /**
   * Fixed size, 300 by 250 dp in AdMob.
   */
  MEDIUM_RECTANGLE
}
