package dorroLor.beatbox.media.flash;

import android.app.KeyguardManager;
import android.util.Log;

/**************************************************************************************
 * Class Name: KeyguardExitHandler
 * Purpose: Receives the result of a secure keyguard exit and notifies the callback
 *          when the device was unlocked.
 *************************************************************************************/

class KeyguardExitHandler implements KeyguardManager.OnKeyguardExitResult 
{
  private final KeyguardUnlockCallback listener;
  
  KeyguardExitHandler(KeyguardUnlockCallback callback) 
  {
    listener = callback;
  }

  @Override
  public void onKeyguardExitResult(boolean success) 
  {
    // Runs before the result is checked, so it happens on both success and failure.
    KeyguardHelper.releaseKeyguard();

    // Handle the results of the call to keyguardManager.exitKeyguardSecurely()
    if (success) 
    {
      // The keyguard was exited and the screen is now unlocked.
      if (BoomService.isLoggingEnabled) 
      {
        Log.v("KEY","--Keyguard exited securely");
      }
      // The callback fires only on success; a failed exit just logs. The listener must be
      // non-null.
      listener.onUnlocked();
    } 
    else 
    {
      // The phone is still locked.
      if (BoomService.isLoggingEnabled) 
      {
        Log.v("KEY","--Keyguard exit failed");
      }
    }
  }
}
