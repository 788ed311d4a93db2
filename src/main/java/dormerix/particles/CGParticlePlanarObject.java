package dormerix.particles;

/**
 * Draws the particles of dynamic objects as flat quads. No effect is shipped with this game, so
 * it holds no state yet.
 */
public class CGParticlePlanarObject
{
}
