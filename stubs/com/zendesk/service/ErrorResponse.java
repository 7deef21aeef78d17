// Stand-in for Zendesk's SDK (com.zendesk.service.ErrorResponse), not served by the registry.
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();

    int getStatus();
}
