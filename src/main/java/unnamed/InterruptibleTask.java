package unnamed;

/** Guava's InterruptibleTask; OwnedTask only reports it through toString. */
public abstract class InterruptibleTask {
}
