/*
 * Gives gRPC's Metadata the local name StreamHeaders.
 */
package meta

typealias StreamHeaders = io.grpc.Metadata
