package seek

typealias SeekTable = androidx.media3.extractor.FlacStreamMetadata.SeekTable
