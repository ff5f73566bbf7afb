package dorroLor.beatbox.media.flash;

/**************************************************************************************
 * Class Name: KeyguardUnlockCallback
 * Purpose: Called by KeyguardExitHandler once the keyguard was exited.
 *************************************************************************************/

public interface KeyguardUnlockCallback
{
  /**
   * Invoked only after a successful keyguard exit, never after a failed one.
   */
  void onUnlocked();
}
