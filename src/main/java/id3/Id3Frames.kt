package id3

typealias Id3Frame = androidx.media3.extractor.metadata.id3.Id3Frame
typealias TextInfoFrame = androidx.media3.extractor.metadata.id3.TextInformationFrame
typealias PrivFrame2 = androidx.media3.extractor.metadata.id3.PrivFrame
typealias GeobFrame2 = androidx.media3.extractor.metadata.id3.GeobFrame
typealias ByteArrayFrame = androidx.media3.extractor.metadata.id3.BinaryFrame
