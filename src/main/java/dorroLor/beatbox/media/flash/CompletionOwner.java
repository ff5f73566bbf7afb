package dorroLor.beatbox.media.flash;

/**
 * What starts a CompletionThread: a player slot's completion listener.
 */
interface CompletionOwner {
}
