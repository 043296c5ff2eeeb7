// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.FireworkEffect with its Type and Builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BALL,
        BALL_LARGE,
        STAR,
        BURST,
        CREEPER
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean flicker = false;
        private boolean trail = false;
        private final List<Color> colors = new ArrayList<Color>();
        private final List<Color> fadeColors = new ArrayList<Color>();
        private Type type = Type.BALL;

        Builder() {
        }

        public Builder with(Type type) throws IllegalArgumentException {
            if (type == null) {
                throw new IllegalArgumentException("Cannot have null type");
            }
            this.type = type;
            return this;
        }

        public Builder withFlicker() {
            flicker = true;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder withTrail() {
            trail = true;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder withColor(Color color) throws IllegalArgumentException {
            if (color == null) {
                throw new IllegalArgumentException("Cannot have null color");
            }
            colors.add(color);
            return this;
        }

        public Builder withColor(Color... colors) throws IllegalArgumentException {
            for (Color color : colors) {
                withColor(color);
            }
            return this;
        }

        public Builder withColor(Iterable<?> colors) throws IllegalArgumentException {
            for (Object color : colors) {
                if (!(color instanceof Color)) {
                    throw new IllegalArgumentException(color + " is not a Color in " + colors);
                }
                withColor((Color) color);
            }
            return this;
        }

        public Builder withFade(Color color) throws IllegalArgumentException {
            if (color == null) {
                throw new IllegalArgumentException("Cannot have null color");
            }
            fadeColors.add(color);
            return this;
        }

        public Builder withFade(Color... colors) throws IllegalArgumentException {
            for (Color color : colors) {
                withFade(color);
            }
            return this;
        }

        public Builder withFade(Iterable<?> colors) throws IllegalArgumentException {
            for (Object color : colors) {
                if (!(color instanceof Color)) {
                    throw new IllegalArgumentException(color + " is not a Color in " + colors);
                }
                withFade((Color) color);
            }
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) {
                throw new IllegalStateException("Firework effect must have at least one color");
            }
            return new FireworkEffect(flicker, trail, new ArrayList<Color>(colors), new ArrayList<Color>(fadeColors), type);
        }
    }

    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;
    private final Type type;

    FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
        this.flicker = flicker;
        this.trail = trail;
        this.colors = Collections.unmodifiableList(colors);
        this.fadeColors = Collections.unmodifiableList(fadeColors);
        this.type = type;
    }

    public boolean hasFlicker() {
        return flicker;
    }

    public boolean hasTrail() {
        return trail;
    }

    public List<Color> getColors() {
        return colors;
    }

    public List<Color> getFadeColors() {
        return fadeColors;
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FireworkEffect)) {
            return false;
        }
        FireworkEffect that = (FireworkEffect) obj;
        return this.flicker == that.flicker && this.trail == that.trail && this.type == that.type && this.colors.equals(that.colors)
                && this.fadeColors.equals(that.fadeColors);
    }

    @Override
    public int hashCode() {
        int hash = 31 + (flicker ? 1 : 0);
        hash = hash * 31 + (trail ? 1 : 0);
        hash = hash * 31 + type.hashCode();
        hash = hash * 31 + colors.hashCode();
        return hash * 31 + fadeColors.hashCode();
    }

    @Override
    public String toString() {
        return "FireworkEffect:{flicker=" + flicker + ", trail=" + trail + ", colors=" + colors + ", fade-colors=" + fadeColors + ", type="
                + type + "}";
    }
}
