/*
 * Sets up RabbitMQ messaging with three pieces: a JSON message converter bean, a listener that
 * logs and manually acknowledges messages from testQueue1, and publisher confirm and return
 * callbacks that only log. The callbacks are attached to the injected RabbitTemplate after
 * injection, so they apply to sends made through that shared template.
 */
package org.ralneria.config;

import com.rabbitmq.client.Channel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.rabbit.connection.CorrelationData;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Listener on testQueue1 (declared if missing), acknowledged manually.
 */
@Configuration
public class CyRabbitMqConfig {
    private static final Logger log = LoggerFactory.getLogger(CyRabbitMqConfig.class);
    @Autowired
    RabbitTemplate rabbitTemplate;

    /**
     * Declared static so Spring can create the converter without first building this configuration
     * instance; Jackson turns message bodies to and from JSON.
     */
    @Bean
    static MessageConverter messageConverter(){
        return new Jackson2JsonMessageConverter();
    }

    /**
     * Declares testQueue1 on the broker if it is missing; with MANUAL ack mode the container does
     * not acknowledge on its own, so the basicAck below is what releases each delivery. The
     * payload parameter receives the converted body, while message still carries the raw bytes and
     * delivery properties.
     */
    @RabbitListener(queuesToDeclare = @Queue("testQueue1"), ackMode = "MANUAL")
    public void testRabbitListener(Message message,String payload,Channel channel) throws IOException {
        message.getMessageProperties();
        log.debug("--------"+new String(message.getBody(), StandardCharsets.UTF_8));
        log.debug("-----22---"+payload);
        // Acks only this delivery (multiple=false); if the log calls above throw, the message
        // stays unacknowledged.
        long tag = message.getMessageProperties().getDeliveryTag();
        channel.basicAck(tag,false);
    }
    /**
     * Runs once after field injection, so rabbitTemplate is already set here; registering the
     * callbacks at startup covers every later send through this template, and neither callback
     * acts on the outcome beyond logging.
     */
    @PostConstruct
    public void initRabbitTemplate() {
        rabbitTemplate.setConfirmCallback(new RabbitTemplate.ConfirmCallback() {
            @Override
            public void confirm(CorrelationData correlationData, boolean ack, String cause) {
                log.debug("--------------------回调确认-------------");
            }
        });

        rabbitTemplate.setReturnCallback(new RabbitTemplate.ReturnCallback() {
            @Override
            public void returnedMessage(Message message, int replyCode, String replyText, String exchange, String routingKey) {
                log.debug("--------------------回调确认-------------");
            }
        });
    }
}
