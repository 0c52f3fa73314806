package ads.webview
