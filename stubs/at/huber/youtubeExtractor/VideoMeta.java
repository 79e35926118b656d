package at.huber.youtubeExtractor;

/**
 * Stands in for the YouTube stream extractor's video meta; its callers read none of it.
 */
public class VideoMeta {
}
