package app.config.environment

import app.config3.Environment2

/** The build environments under the name the flavour configs use: the same enum as [Environment2]. */
typealias Environment = Environment2
