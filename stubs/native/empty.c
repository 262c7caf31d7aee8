/* Stand-in for the native helper libraries (echo cancelling, noise suppression, logging): empty. */
