package dorroLor.beatbox.media.flash;
class FFmpegPlayerAccess { static android.media.MediaPlayer track1() { return dorroLor.beatbox.media.flash.audio.FFmpegPlayer.mAudioTrack1; } }
