package di

// Providers of the dependency graph under this package's names: each hands out its dependency on
// get(), as inject.Provider2 does.

interface Provider2 : inject.Provider2

interface ConfigProvider : inject.Provider2
