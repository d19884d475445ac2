/*
 * Implemented by format writers, which pull column metadata and rows from the producer.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

public interface ExportDataConsumer {

	void consume(ExportDataProducer producer) throws Exception;

}
