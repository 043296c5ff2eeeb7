// Stand-in of server internals (no registry serves it): a path to a target point; done once the mob reached its end.
package net.minecraft.world.level.pathfinder;

public class PathEntity {
    private final double x;
    private final double y;
    private final double z;
    private final int accuracy;
    private final boolean canReach;
    private boolean done;

    public PathEntity(double x, double y, double z, int accuracy, boolean canReach) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.accuracy = accuracy;
        this.canReach = canReach;
    }

    public double getTargetX() { return x; }
    public double getTargetY() { return y; }
    public double getTargetZ() { return z; }
    public int getAccuracy() { return accuracy; }

    /** Whether the path ends at the requested point (false for a partial path). */
    public boolean canReach() { return canReach; }

    /** Whether the path has been walked to its end. */
    public boolean c() { return done; }

    public void setDone() { done = true; }
}
