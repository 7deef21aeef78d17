package app.layers.flow

import kotlinx.coroutines.flow.FlowCollector

// Reference to FlowCollector.emit, compiled into a three-argument function object
internal val EmitFunctionReference = FlowCollector<Any?>::emit
