package dorroLor.beatbox.media.flash;

/**
 * The drawable resource IDs of SkinDrawables, under the name the lock screen uses.
 */
public class DrawableResources extends SkinDrawables
{
}
