package datasource

typealias DataSourceHandle = androidx.media3.datasource.DataSource
