/*
 * Three repeat modes, Off, All and One, as one enum.
 */
package dorroLor.beatbox.media.flash;

public enum RepeatMode {
	Off,
	All,
	One
}
