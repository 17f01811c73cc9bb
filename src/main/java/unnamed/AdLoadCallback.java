package unnamed;

/** Tells owner's listener, if any, that an ad failed to load (RunnableTask's default kind). */
public final class AdLoadCallback {
    /**
     * owner, and its listener, may each be null.
     */
    public Owner owner;

    public static final class Owner {
        public AdListenerProxy listener;
    }
}
